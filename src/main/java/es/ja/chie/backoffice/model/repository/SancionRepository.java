package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Sancion;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de sanciones.
 */
@Repository
public interface SancionRepository extends JpaRepository<Sancion, Long>, JpaSpecificationExecutor<Sancion> {
}
