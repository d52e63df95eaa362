package es.ja.chie.backoffice.model.repository;

import es.ja.chie.backoffice.model.entity.impl.Normativa;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * Repositorio de normativas.
 */
@Repository
public interface NormativaRepository extends JpaRepository<Normativa, Long>, JpaSpecificationExecutor<Normativa> {
}
