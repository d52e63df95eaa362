package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.EntidadExterna;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de entidades externas.
 */
@Repository
public interface EntidadExternaRepository extends JpaRepository<EntidadExterna, Long>, JpaSpecificationExecutor<EntidadExterna> {
}
